/*
 * Builds gRPC request metadata that identifies the app and attaches it to a blocking API stub.
 * createHeaders reads the API key and the package name from the FirebaseApp and puts them in
 * headers. It adds a certificate header only when getAppSignatureHash manages to hash the
 * package's first signature. createStream wraps the given channel with an interceptor that
 * attaches the headers to each call, so callers build the headers with createHeaders and pass them
 * in.
 */
package app.di.providers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;
import com.google.firebase.FirebaseApp;

import rpc.ApiChannel;
import rpc.ClientInterceptors;

import stubs.MetadataUtils;

import api.ApiStubs;

import io.grpc.Metadata;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GrpcHeaderFactory {

    private final FirebaseApp firebaseApp;

	public GrpcHeaderFactory(FirebaseApp firebaseApp) {
		this.firebaseApp = firebaseApp;
	}

	/**
	 * Returns null instead of throwing when the package is not found or its first signature is
	 * missing, so callers must treat null as meaning no fingerprint.
	 */
	public static String getAppSignatureHash(PackageManager packageManager, String packageName) {
		try {
			PackageInfo packageInfo = packageManager
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo == null
					|| packageInfo.signatures == null
					|| packageInfo.signatures.length == 0
					|| packageInfo.signatures[0] == null) {
				return null;
			}
			return computeSha1Base64(packageInfo.signatures[0]);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static String computeSha1Base64(Signature signature) {
		byte[] bytes = signature.toByteArray();
		try {
			// A missing SHA1 algorithm also yields null, which createHeaders handles by leaving
			// out the certificate header.
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			byte[] sha1Bytes = digest.digest(bytes);
            return BaseEncoding.a().n().f(sha1Bytes);
        } catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

    public Metadata createHeaders() {
        Metadata.Key<String> googApiKeyHeader =
                Metadata.Key.of("X-Goog-Api-Key",
                        Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> packageHeader =
                Metadata.Key.of("X-Android-Package",
                        Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> signatureHeader =
                Metadata.Key.of("X-Android-Cert",
                        Metadata.ASCII_STRING_MARSHALLER);

        Metadata headers = new Metadata();
        String packageName = firebaseApp.getApplicationContext().getPackageName();
        headers.put(googApiKeyHeader, firebaseApp.getOptions().getApiKey());
        headers.put(packageHeader, packageName);
        String appFingerprint = getAppSignatureHash(
                firebaseApp.getApplicationContext().getPackageManager(),
                packageName
        );
        // The fingerprint is added only when it is non-null, so an unsigned or unknown package
        // sends no certificate header at all rather than an empty one.
        if (appFingerprint != null) {
            headers.put(signatureHeader, appFingerprint);
        }
		return  headers;
	}

    public ApiStubs.BlockingStub createStream(
            ApiChannel channel,
            Metadata headers
    ) {
        return ApiStubs.newBlockingStub(
                ClientInterceptors.intercept(
						channel,
                        MetadataUtils.newAttachHeadersInterceptor(headers)
                )
        );
    }
}
