/*
 * Shows a full-screen, dimmed loading dialog that neither an outside touch nor the back key can
 * dismiss. The close icon starts hidden until a main-dispatcher coroutine reveals it; clicking it
 * asks AdManager2 to hide the dialog. Overriding dismiss cancels that coroutine so it never
 * touches the views afterwards.
 */
package loading

import ad.bridge.AdManager2
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.example.ad_lib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setCanceledOnTouchOutside(false) // 点击外部不消失
        setCancelable(false) // 不能用“返回键”取消
        setContentView(R.layout.wsdk_loading_dialog)
        val window = getWindow()
        if (window != null) {
            val layoutParams = window.attributes // 获取对话框当前的参数值
            layoutParams?.gravity = Gravity.CENTER //设置显示位置
            window.attributes.dimAmount=0.5f
            // Assigning the attributes back makes the window apply the gravity, dim and size
            // changes made above.
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        findViewById<ImageView>(R.id.iv_close)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(Companion::onCloseClicked)
    }
    // The close button only appears after five seconds
    private val job = CoroutineScope(Dispatchers.Main).launch {
        delay(5000)
        findViewById<ImageView>(R.id.iv_close)!!.visibility = View.VISIBLE
    }
    companion object {
        private fun onCloseClicked(view: View) {
            AdManager2.hideLoadingDialog()
        }
    }

    override fun dismiss() {
        job.cancel()
        super.dismiss()
    }

    constructor(context: Context) : this(context, R.style.loading_dialog)
}
