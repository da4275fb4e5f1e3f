/*
 * Wraps a list of profiles that can be changed in place.
 */
package com.telmetec.dateapp.model

import java.util.ArrayList

/**
 * Each instance gets its own new empty list.
 */
data class ProfList(var list: ArrayList<Profile> = ArrayList())
