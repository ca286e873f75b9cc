<%@page contentType="text/html" pageEncoding="UTF-8"%>
<% response.sendRedirect("ServletProduits?action=afficherDetailsProduit&idProduit=" + request.getParameter("idProduit")); %>
