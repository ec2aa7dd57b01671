package com.dalrorix.mytrips.shared.domain.model

/** The kind of an order's state, read from the server by its constant's name. */
enum class StateType { SUCCESS, WARNING, ERROR }
