package com.brarato

import com.brarato.base.cache.Configs
import com.brarato.server.StandInServer
import com.brarato.server.Store

/** Starts the server stand-in, seeds it anew and points the app at it. */
object TestServer {
    fun start(): Store {
        // the crash reporters' handler ends the test JVM when a screen left over from an earlier test throws
        Thread.setDefaultUncaughtExceptionHandler(null)
        Configs.saveHost(StandInServer.start())
        return StandInServer.store
    }
}
