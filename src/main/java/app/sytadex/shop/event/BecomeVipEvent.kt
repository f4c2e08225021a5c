package app.sytadex.shop.event

//成为vip
class BecomeVipEvent
