/*
 * Kotlin suspend-style storage contract. Every method takes a Continuation and returns Object, and
 * both loads take a key and a default value.
 */
package app.storage;

import kotlin.coroutines.Continuation;

import java.io.File;

public interface FileStorage {

	public Object loadStringCached(String key, String defaultValue, Continuation<? super String> $completion);

	public Object saveFile(File file, String contents, Continuation<? super Boolean> $continuation);

	public Object loadString(String key, String defaultValue, Continuation<? super String> $completion);
}
