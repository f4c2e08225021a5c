package app.sytadex.shop.event

//更新钱包
class UpdateWalletEvent
