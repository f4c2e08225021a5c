package app.sytadex.shop.ui.fragment
