/*
 * Checks how ApiRepository reports server answers. A successful call fills the caller's LiveData
 * and sets the shared load state to SUCCESS. An answer with another rt_code sets an ERROR state
 * that carries that code and leaves the caller's LiveData unset.
 */
package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.StateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseObserverTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Passed to the repository so each test can read the load state it publishes after a call.
     */
    private val loadState = MutableLiveData<StateBean>()
    private val repository = ApiRepository(loadState)

    @Test
    fun successAnswerBecomesData() {
        val countries = MutableLiveData<BaseResponse<List<CountryBean>>>()
        repository.getOpenCountry(countries)
        // The answer arrives asynchronously, so the test polls until the value is posted.
        standIn.waitFor("countries") { countries.value != null }
        assertEquals(NetState.SUCCESS, countries.value!!.rt_code)
        assertTrue(countries.value!!.data.isNotEmpty())
        assertEquals(StateType.SUCCESS, loadState.value!!.state)
    }

    @Test
    fun otherCodeBecomesErrorStateAndKeepsNoData() {
        // A token with no session behind it, so the server answers with the login-error code.
        MyApp.mToken = "no-such-session"
        val info = MutableLiveData<BaseResponse<MyInfor>>()
        repository.getMyInfoV2(info)
        standIn.waitFor("error state") { loadState.value?.state == StateType.ERROR }
        assertEquals(NetState.LOGIN_ERR, loadState.value!!.errCode)
        assertNull(info.value)
    }
}
