package app.sytadex.shop.event

/**
 * 登录成功Event-Bus
 */
class LoginSuccessEvent
