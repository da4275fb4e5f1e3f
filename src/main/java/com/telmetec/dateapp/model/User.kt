package com.telmetec.dateapp.model

/**
 * This install's ids, as the offer and conversion URLs carry them.
 */
data class User(val uid: String, val adid: String, val pack: String, val deviceId: String)
