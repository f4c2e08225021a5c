// Stand-in for LoadSir (com.kingja.loadsir, not served by any registry): only the members this app calls, written from its callers.
package com.kingja.loadsir.callback

/** One page state; a subclass names the layout resource that state shows. */
abstract class Callback {
    abstract fun onCreateView(): Int
}
