/*
 * Carries the uid and public id printed in the body.
 */
package app.email

data class Web2WebParams(val uid: String = "", val publicId: String = "")
