package app.sytadex.shop.event

//更改导航页
class ChangeNavEvent(val page: Int)
