package app.sytadex.shop.bean

/**
 * 描述    状态管理类
 */
data class StateBean(
        var state: StateType,
        var errCode: Int = -1,
        var msg: String = ""
)
