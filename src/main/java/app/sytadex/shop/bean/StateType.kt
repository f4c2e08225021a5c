package app.sytadex.shop.bean

/**
 * StateBean gives state no default, so callers always pick one.
 */
enum class StateType{
    SUCCESS, // 成功
    ERROR,  // 服务器错误
    NETWORK,  // 网络错误
    LOADING  //加载状态
}
