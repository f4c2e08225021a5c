/*
 * Mutable holder that pairs a Drawable image with an Int color and a name.
 */
package app.sytadex.shop.bean

import android.graphics.drawable.Drawable

class VipWelfare (var image:Drawable , var color:Int,var name:String){

}
