package com.brarato.service.entity.response

// A list answer of the server.
class CommonResponse<T>(val data: List<T>)
