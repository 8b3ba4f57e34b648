package com.brarato.service.entity.event

// The user's name or photo changed.
class ModifyAccountEvent
