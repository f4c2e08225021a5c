package app.sytadex.shop.event

//身份验证
class IdAuthEvent
