/*
 * Names the allowed capture inputs: all kinds, only pictures or only QR codes.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCaptureMode{
    ALL, ONLY_PICTURE, ONLY_QRCODE
}
