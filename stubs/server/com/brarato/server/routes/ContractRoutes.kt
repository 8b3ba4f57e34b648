// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer

object ContractRoutes : Routes {
    override fun register(server: StandInServer) {
    }
}
