package br.com.selvenex.smartpromo.services.requests
