package app.sytadex.shop.bean

import java.io.Serializable

/**
 * A courier company for returned goods (GET return_logistics_companies/list). No caller reads a
 * field of it yet, so it declares none.
 */
class LogisticsBean : Serializable
