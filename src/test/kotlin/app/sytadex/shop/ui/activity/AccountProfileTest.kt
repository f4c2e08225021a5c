/*
 * Tests the profile screens from tap to server. Each test logs in through the `standIn` rule,
 * opens a screen and drives its views. It then checks both the account record on the rule's server
 * and the text the screen shows. Edits go through `ModifyNameAct` via `editIn`, which waits for
 * that screen to finish and then passes its result back to the caller. Steps inside a test run in
 * order, because each step starts from the screen state the previous step left behind.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.grantPhotoPermissions
import app.sytadex.shop.myInfo
import app.sytadex.shop.open
import app.sytadex.shop.pickPhoto
import app.sytadex.shop.returnResult
import app.sytadex.shop.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Profile edits and ID verification. */
@RunWith(RobolectricTestRunner::class)
class AccountProfileTest {
    /**
     * Every test uses this rule to log in, follow the screen an activity started and wait on
     * conditions.
     */
    @get:Rule val standIn = StandInRule()

    /**
     * Returns a view's current text as a String, so what the screen shows can be compared directly
     * with account fields.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the ModifyNameAct [from] starts, types [value] into [field], saves and hands the result back. */
    private fun editIn(from: Activity, field: Int, value: String) {
        // The edit screen is the one `from` just started, so the row on `from` must be clicked
        // before this is called.
        val edit = standIn.next<ModifyNameAct>(from)
        edit.findViewById<EditText>(field).setText(value)
        edit.findViewById<TextView>(R.id.mTvNavNext).performClick()
        // Waiting until the edit screen is finishing shows the save has gone through before its
        // result is used.
        standIn.waitFor("saved") { edit.isFinishing }
        // Robolectric does not pass results between activities by itself, so the result is handed
        // to `from` by hand; the later checks on `from`'s labels depend on it.
        returnResult(from, edit)
    }

    @Test
    fun profileEditsReachTheServerAndShowOnScreen() {
        val a = standIn.logIn()
        val data = open<PersonalDataAct>()
        standIn.waitFor("profile") { data.text(R.id.mTvName) == a.nickname }

        data.findViewById<android.view.View>(R.id.mLlNickname).performClick()
        editIn(data, R.id.mEtName, "Mei Ling")
        assertEquals("Mei Ling", a.nickname)
        assertEquals("Mei Ling", data.text(R.id.mTvName))

        data.findViewById<android.view.View>(R.id.mLlEmail).performClick()
        // The email edit uses the same `mEtName` field of `ModifyNameAct` as the nickname edit;
        // the new value must reach both the account and `MyApp.mEmail`.
        editIn(data, R.id.mEtName, "mei@mail.test")
        assertEquals("mei@mail.test", a.email)
        assertEquals("mei@mail.test", MyApp.mEmail)

        data.findViewById<android.view.View>(R.id.mLlIntro).performClick()
        editIn(data, R.id.mEtIntro, "Loves tea")
        assertEquals("Loves tea", a.signature)
        assertEquals("Loves tea", data.text(R.id.mTvIntro))

        data.findViewById<TextView>(R.id.mTvSex).performClick()
        // The sex row opens a dialog rather than a new screen, so the female choice is clicked
        // inside the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mTvFemale).performClick()
        standIn.waitFor("gender") { a.gender == "female" }

        data.findViewById<android.view.View>(R.id.mLlBirthday).performClick()
        // The date dialog has no ids to search for, so its bar is reached by position: the first
        // LinearLayout inside the content view, then that layout's first LinearLayout child.
        val bar = (ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
        bar.getChildAt(1).performClick() // submit the picked date
        // No date is typed in, so the check asks only that some birthday was saved and that the
        // screen shows the same value.
        standIn.waitFor("birthday") { a.birthday.isNotEmpty() && data.text(R.id.mTvBirthday) == a.birthday }

        grantPhotoPermissions()
        data.findViewById<android.view.View>(R.id.mLlAvatar).performClick()
        standIn.pickPhoto(data, "avatar.jpg")
        standIn.waitFor("avatar") { a.photo.endsWith("avatar.jpg") }
    }

    @Test
    fun interestTagsNeedFourAndAreKept() {
        val a = standIn.logIn()
        val data = open<PersonalDataAct>()
        data.findViewById<android.view.View>(R.id.mLlLike).performClick()
        val labs = standIn.next<SelectLabAct>(data)
        // Six tags must be loaded before rows 0 to 3 can be clicked.
        standIn.waitFor("tags") { labs.mAdapter.data.size == 6 }
        val button = labs.findViewById<TextView>(R.id.mTvBtn)
        // The button is checked before each of the four clicks, so it must stay disabled with 0,
        // 1, 2 and 3 tags chosen and become usable only after the fourth.
        for (i in 0..3) {
            assertFalse(button.isEnabled)
            labs.row(i, R.id.mRecycle).performClick()
        }
        button.performClick()
        standIn.waitFor("saved") { labs.isFinishing }
        // The first four rows must be stored for this account as tags 1, 2, 3 and 4, in that
        // order.
        assertEquals(listOf(1, 2, 3, 4), standIn.server.state.community.chosenTags[a.id])
    }

    @Test
    fun inviterCodeIsBoundOnceFromSettings() {
        val inviter = standIn.server.addAccount(mobile = "0100000001", password = "x")
        val a = standIn.logIn()
        val settings = open<SettingAct>(SettingAct.BEAN to standIn.myInfo())
        settings.findViewById<android.view.View>(R.id.mRlParentCode).performClick()
        // The inviter's code is entered on the same `ModifyNameAct` field that is used for names.
        editIn(settings, R.id.mEtName, inviter.inviteCode)
        assertEquals(inviter.id, a.parentId)
        assertEquals(inviter.inviteCode, settings.text(R.id.mTvParentCode))
        // A disabled row after binding means the code cannot be bound a second time from settings.
        assertFalse(settings.findViewById<android.view.View>(R.id.mRlParentCode).isEnabled)
    }

    @Test
    fun idPhotosAreUploadedThenTheReviewedNameShows() {
        val a = standIn.logIn()
        grantPhotoPermissions()
        // The screen receives the account's current card state at launch.
        val auth = open<IdAuthAct>(IdAuthAct.AUTH_STATUS to standIn.myInfo().id_card_state)
        auth.findViewById<android.view.View>(R.id.mRelPositive).performClick()
        standIn.pickPhoto(auth, "front.jpg")
        auth.findViewById<android.view.View>(R.id.mRelBack).performClick()
        standIn.pickPhoto(auth, "back.jpg")
        auth.findViewById<TextView>(R.id.mTvSubmit).performClick()
        // A disabled submit button is the sign that the upload finished and the screen shows the
        // checking state.
        standIn.waitFor("checking") { !auth.findViewById<TextView>(R.id.mTvSubmit).isEnabled }
        assertEquals("id_card_checking", standIn.myInfo().id_card_state)

        // The review is done directly on the server. The success screen is then opened fresh, so
        // the name and number it shows come from the server, not from the earlier screen.
        standIn.server.reviewIdCard(a, "Tan Mei Ling", "900101145566")
        assertEquals("id_card_success", standIn.myInfo().id_card_state)
        val done = open<IdAuthSuccessAct>(IdAuthSuccessAct.PHOTO to "")
        standIn.waitFor("verified name") { done.text(R.id.mTvName) == "Tan Mei Ling" }
        assertEquals("900101145566", done.text(R.id.mTvNum))
    }
}
