/*
 * Pairs each workflow with a string code: None carries "-1", the rest three-digit codes.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
enum class Workflow(
    val workflow: String
) {
    None("-1"),
    Home1("010"),
    Home2("011"),
    ProfUse1("020"),
    HomeProf1("030"),
    HomeProf2("031")
}
