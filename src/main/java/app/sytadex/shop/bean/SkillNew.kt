package app.sytadex.shop.bean

/**
 * 首页技能服务列表数据实体类
 * @param show_type 是否显示标签,0是1否
 */
class SkillNew(val show_type: Int, val id: Int)
