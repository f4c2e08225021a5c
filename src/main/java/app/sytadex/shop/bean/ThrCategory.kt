/*
 * Holds a parent entry and its neighbor entries, each carrying the same three allow flags, an id
 * and a name. The outer class and both nested classes implement Serializable, since serializing
 * the outer object also serializes every nested one.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * parent : {"allow_exchange":true,"allow_refund":true,"allow_return":true,"id":6,"name":"上海板块"}
 * neighbors : [{"allow_exchange":true,"allow_refund":true,"allow_return":true,"id":7,"image":"...","name":"上海崇明"}, ...]
 */
data class ThrCategory(val neighbors: List<Neighbor>,
                       val parent: Parent) : Serializable {

    /**
     * allow_exchange : true
     * allow_refund : true
     * allow_return : true
     * id : 7
     * name : 上海崇明
     */
    data class Neighbor(val allow_exchange: Boolean,
                        val allow_refund: Boolean,
                        val allow_return: Boolean,
                        val id: Int,
                        val image: String,
                        val name: String) : Serializable

    /**
     * Mirrors Neighbor minus image, so a parent carries no image.
     */
    data class Parent(val allow_exchange: Boolean,
                      val allow_refund: Boolean,
                      val allow_return: Boolean,
                      val id: Int,
                      val name: String) : Serializable
}
