package com.telmetec.dateapp.ui.registration

import android.util.Base64

import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * code.json keeps each password as "salt:hash", both in Base64: a salted PBKDF2 hash, never the
 * password as typed.
 */
fun hashPassword(password: String, salt: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }): String {
    val spec = PBEKeySpec(password.toCharArray(), salt, 100000, 256)
    val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
    return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
}

fun passwordMatches(password: String, stored: String): Boolean {
    val salt = Base64.decode(stored.substringBefore(":"), Base64.NO_WRAP)
    return MessageDigest.isEqual(hashPassword(password, salt).toByteArray(), stored.toByteArray())
}
