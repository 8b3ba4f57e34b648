/*
 * Checks the network error helpers by the toast each one shows. onResponseError maps a status code
 * and body to a message, onConnectionError maps an exception type to one, and a NetCallback whose
 * page is destroyed shows nothing on success. Each check idles the main looper first, because the
 * toast is posted there.
 */
package com.brarato.base.net

import android.app.Activity
import com.brarato.base.net.callback.NetCallback
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class RetrofitExtTest {

    /**
     * Builds an error Response with a JSON media type and the given body, runs the handler, and
     * returns the latest toast text, or null if none was shown.
     */
    private fun shown(code: Int, body: String): String? {
        onResponseError(Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), body)))
        ShadowLooper.idleMainLooper()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun responseErrorsShowTheirMessage() {
        // Four cases: 401 with an empty object, 502 with an HTML body, a JSON body whose message
        // field is shown as is, and 500 with a non-JSON body, which gets the generic message.
        assertEquals("用户没有登录, 请登录系统！", shown(401, "{}"))
        assertEquals("服务器正在升级，请稍后再试", shown(502, "<html>Bad Gateway</html>"))
        assertEquals("合同不存在", shown(404, """{"errorCode":"404","message":"合同不存在"}"""))
        assertEquals("请求出错，请稍后再试", shown(500, "oops"))
    }

    @Test
    fun connectionFailureShowsItsKind() {
        onConnectionError(ConnectException())
        ShadowLooper.idleMainLooper()
        assertEquals("连接服务器失败，请稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun successAfterThePageClosedShowsNoError() {
        // The activity is destroyed before the response arrives. The assertion is that no toast
        // appears in that order of events.
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        val callback = NetCallback<String>(false) {}
        page.destroy()
        callback.onResponse(null, Response.success("ok"))
        ShadowLooper.idleMainLooper()
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
