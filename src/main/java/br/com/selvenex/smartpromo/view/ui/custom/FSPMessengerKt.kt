package br.com.selvenex.smartpromo.view.ui.custom
