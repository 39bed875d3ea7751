/*
 * Names the two scene kinds, Pool and Discovery.
 */
package com.beldalix.fleamarket.main.pool

enum class SceneType { Pool, Discovery }
