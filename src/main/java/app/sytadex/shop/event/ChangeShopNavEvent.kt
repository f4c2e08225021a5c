package app.sytadex.shop.event

//更改导航页
class ChangeShopNavEvent(val page: Int)
