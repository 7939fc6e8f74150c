// Stand-in for androidx.wear.protolayout (not served on the reachable registries): the builders
// that the Today tile calls; they hold what the tile lays out.
package androidx.wear.protolayout

object DimensionBuilders {
    interface ContainerDimension

    object ExpandedDimensionProp : ContainerDimension

    fun expand(): ContainerDimension = ExpandedDimensionProp
}

object LayoutElementBuilders {
    interface LayoutElement

    class Column private constructor(
        val width: DimensionBuilders.ContainerDimension?,
        val height: DimensionBuilders.ContainerDimension?,
        val contents: List<LayoutElement>,
    ) : LayoutElement {
        class Builder {
            private var width: DimensionBuilders.ContainerDimension? = null
            private var height: DimensionBuilders.ContainerDimension? = null
            private val contents = mutableListOf<LayoutElement>()

            fun setWidth(width: DimensionBuilders.ContainerDimension) = apply { this.width = width }

            fun setHeight(height: DimensionBuilders.ContainerDimension) = apply { this.height = height }

            fun addContent(content: LayoutElement) = apply { contents.add(content) }

            fun build() = Column(width, height, contents.toList())
        }
    }

    class Text private constructor(val text: String, val maxLines: Int) : LayoutElement {
        class Builder {
            private var text = ""
            private var maxLines = 1

            fun setText(text: String) = apply { this.text = text }

            fun setMaxLines(maxLines: Int) = apply { this.maxLines = maxLines }

            fun build() = Text(text, maxLines)
        }
    }
}

object TimelineBuilders {
    class Timeline private constructor(val layout: LayoutElementBuilders.LayoutElement) {
        companion object {
            /**
             * The layout is stored as it is, while in protolayout fromLayoutElement builds a
             * timeline with a single entry holding it.
             */
            fun fromLayoutElement(layoutElement: LayoutElementBuilders.LayoutElement) = Timeline(layoutElement)
        }
    }
}

object ResourceBuilders {
    class Resources private constructor(val version: String) {
        class Builder {
            private var version = ""

            fun setVersion(version: String) = apply { this.version = version }

            fun build() = Resources(version)
        }
    }
}
