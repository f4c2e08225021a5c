/*
 * Checks that setting MyApp's session fields writes them into Preference under the PreConst keys,
 * and that the fields read back their defaults once those keys are removed.
 */
package app.sytadex.shop.application

import app.sytadex.shop.utils.PreConst
import app.sytadex.shop.utils.Preference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAppTest {

    @Test
    fun sessionFieldsLiveInPreferencesUnderPreConstKeys() {
        MyApp.mToken = "token-1"
        MyApp.mHasPayPwd = true
        assertEquals("token-1", Preference.preference.getString(PreConst.TOKEN, null))
        assertEquals(true, Preference.preference.getBoolean(PreConst.HAS_PAY_PWD, false))

        // logging out removes the keys: the fields fall back to their defaults
        Preference.preference.edit().remove(PreConst.TOKEN).remove(PreConst.HAS_PAY_PWD).commit()
        // commit() writes synchronously, so these reads already see both keys gone.
        assertEquals("", MyApp.mToken)
        assertEquals(false, MyApp.mHasPayPwd)
    }
}
