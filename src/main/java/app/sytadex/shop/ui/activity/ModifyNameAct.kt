/*
 * Shows one edit screen for a nickname, email, parent invite code or signature, depending on which
 * intent extra is present. The keys are checked in the order nickname, email, parent code, intro,
 * so the first one found wins. initView shows and fills the matching input. setEventListeners
 * sends the save request and limits the input length. dataObserver handles each success by
 * updating app-wide state, setting a result code and closing. All three methods test the extras in
 * the same order, so changing the order in one place would split the screen's behaviour.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_modify_name.*

class ModifyNameAct : BaseAct<UserViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_modify_name

    override fun initView(savedInstanceState: Bundle?) {
        setNextText(R.string.save)
        mTvNavNext?.apply {
            setTextColor(ContextCompat.getColor(this@ModifyNameAct, R.color.text_pink))
        }

        // If none of the four extras is present, both inputs stay hidden and the save button sends
        // nothing.
        if (intent.hasExtra(NICKNAME)) {
            mEtName.visibility = View.VISIBLE
            setNavTitle(R.string.change_nickname)
            mTvSubTitle.setText(R.string.nick_name)
            mEtName.setHint(R.string.hint_input_nickname)
            mEtName.setText(intent.getStringExtra(NICKNAME) ?: "")
            mEtName.inputType = InputType.TYPE_CLASS_TEXT
            // This text matches the LengthFilter(12) set up later, so the counter shows the full
            // limit until the first edit recalculates it from the real length.
            mTvNum.setText("12")
        } else if (intent.hasExtra(EMAIL)) {
            mEtName.visibility = View.VISIBLE
            setNavTitle(R.string.change_mail)
            mTvSubTitle.setText(R.string.email_txt)
            mEtName.setHint(R.string.hint_input_email)
            mEtName.setText(intent.getStringExtra(EMAIL) ?: "")
            // Email gets no length filter and no counter.
            mEtName.inputType = InputType.TYPE_CLASS_TEXT
        } else if (intent.hasExtra(PARENT_CODE)) {
            mEtName.visibility = View.VISIBLE
            setNavTitle(R.string.parent_code)
            mTvSubTitle.setText(R.string.parent_code)
            mEtName.setHint(R.string.hint_input_invite_code)
            // For the parent code, only the presence of the extra matters: the prefill comes from
            // MyApp.parent_code, not from the extra's value.
            mEtName.setText(MyApp.parent_code)
        } else if (intent.hasExtra(INTRO_YOUR)) {
            mEtIntro.visibility = View.VISIBLE
            setNavTitle(R.string.synopsis)
            mTvSubTitle.setText(R.string.synopsis)
            mEtIntro.setText(intent.getStringExtra(INTRO_YOUR) ?: "")
            // This text matches the LengthFilter(18) set on mEtIntro.
            mTvNum.setText("18")
        }
    }

    override fun dataObserver() {
        // Each observer reads the input's text when the response arrives, not the LiveData value,
        // so the stored and returned value is whatever the box holds at that moment.
        mViewModel.mModifyNicknameLivaData.observe(this, Observer {
            //保存成功
            Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
            val intent = Intent()
            TCUserMgr.getInstance().setmNickName(mEtName.text.toString())
            intent.putExtra("name", mEtName.text.toString())
            // Each field returns its own result code (1001 nickname, 1081 email, 1141 parent code,
            // 1082 signature), so the caller can tell which field changed.
            this.setResult(1001, intent)
            finish()
        })

        mViewModel.mModifyEmailLivaData.observe(this, Observer {
            //保存成功
            Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
            MyApp.mEmail = mEtName.text.toString()
            val intent = Intent()
            intent.putExtra("email", mEtName.text.toString())
            this.setResult(1081, intent)
            finish()
        })

        mViewModel.mParentCodeLivaData.observe(this, Observer {
            //保存成功
            Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
            // The value is trimmed here, but the untrimmed text was what was sent in setParent.
            MyApp.parent_code = mEtName.text.toString().trim()
            val intent = Intent()
            // Unlike the other branches, no extra is attached; callers must read MyApp.parent_code
            // instead.
            this.setResult(1141, intent)
            finish()
        })

        mViewModel.mSignature.observe(this, Observer {
            //保存成功
            Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
            val intent = Intent()
            intent.putExtra("sign", mEtIntro.text.toString())
            this.setResult(1082, intent)
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick {
                if (intent.hasExtra(NICKNAME)) {
                    mViewModel.modifyNickname(MyApp.mToken, mEtName.text.toString())
                } else if (intent.hasExtra(EMAIL)) {
                    mViewModel.modifyEmail(MyApp.mToken, mEtName.text.toString())
                } else if (intent.hasExtra(PARENT_CODE)) {
                    mViewModel.setParent(MyApp.mToken, mEtName.text.toString())
                } else if (intent.hasExtra(INTRO_YOUR)) {
                    // The signature call takes no token argument, unlike the other three requests.
                    mViewModel.setSignature(mEtIntro.text.toString())
                }
            }
        }

        when {
            intent.hasExtra(NICKNAME) -> {
                // The filter blocks input beyond 12 characters, so the counter never goes
                // negative. For example, with 5 characters typed, afterTextChanged shows 12 - 5 =
                // 7.
                val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                mEtName.filters = filters
                mEtName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        //改变后
                        mTvNum.text = (12 - mEtName.text.length).toString()
                    }
                })
            }
            intent.hasExtra(INTRO_YOUR) -> {
                // Same scheme with 18 characters: an 18-character intro shows 0.
                val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
                mEtIntro.filters = filters
                mEtIntro.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        //改变后
                        mTvNum.text = (18 - mEtIntro.text.length).toString()
                    }
                })
            }
        }
    }

    override fun initLogic() {}

    // Callers pass exactly one of these keys as an intent extra. For the nickname, email and intro
    // keys, the value is used to prefill the input.
    companion object {
        /**
         * 跳转修改昵称的参数标示
         */
        const val NICKNAME = "nickname"

        /**
         * 跳转修改邮箱的参数标示
         */
        const val EMAIL = "email"

        /**
         * 跳转修改上级邀请码的参数标示
         */
        const val PARENT_CODE = "parent_code"

        /**
         * 跳转修改签名的参数标示
         */
        const val INTRO_YOUR = "intro_your"
    }

}
