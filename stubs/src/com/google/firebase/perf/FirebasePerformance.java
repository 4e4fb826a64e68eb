// Stands in for Firebase Performance Monitoring (com.google.firebase.perf.FirebasePerformance), which
// is not in the libraries: the type the app's Firebase module names. No traces are collected.
package com.google.firebase.perf;

public class FirebasePerformance {
}
