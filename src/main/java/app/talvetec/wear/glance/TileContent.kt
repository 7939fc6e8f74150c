package app.talvetec.wear.glance

import app.talvetec.wear.domain.WatchGlance

/** What the next Today Tile render will show (the same pure-derived glance, plus the family locale). */
data class TileContent(val glance: WatchGlance, val locale: String?)
