// Stand-in for firebase-common-ktx's `Firebase` entry object (com.google.firebase:firebase-common-ktx),
// which the dynamic-links stand-in extends.
package com.google.firebase.ktx

object Firebase
