package com.brarato

import com.brarato.base.cache.Configs
import com.brarato.server.StandInServer
import com.brarato.server.Store

/** Starts the server stand-in, seeds it anew and points the app at it. */
object TestServer {
    fun start(): Store {
        Configs.saveHost(StandInServer.start())
        return StandInServer.store
    }
}
