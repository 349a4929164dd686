/*
 * Holds one picture's absolute path, as MediaUtils lists them.
 */
package com.draletro.pqowie.lr.entity

class MediaModel(val path: String)
