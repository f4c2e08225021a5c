/*
 * Marker class with no properties, so every instance looks the same.
 */
package app.sytadex.shop.event

class UpdateDepotEvent
