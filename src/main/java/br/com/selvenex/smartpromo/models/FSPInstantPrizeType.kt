/*
 * Enum naming the two instant prize kinds, SCRATCH and CAROUSEL.
 */
package br.com.selvenex.smartpromo.models

enum class FSPInstantPrizeType {
    SCRATCH,
    CAROUSEL
}
