/*
 * Deletes a directory tree depth first, because a non-empty directory cannot be removed. For a
 * plain file listFiles is null, so only that file is deleted, and the result reports only the last
 * deletion.
 */
package pririRex;

import java.io.File;

public class FonctionsDiverses {

    // Supprime un répertoire et tout ce qu'il contient
    public static boolean deleteDirectory(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return path.delete();
    }
}
