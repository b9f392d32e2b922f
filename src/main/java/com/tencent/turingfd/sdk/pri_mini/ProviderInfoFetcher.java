/*
 * Reads a value from a content provider by invoking a named provider method, and wraps it in a
 * ProviderResult. The authority, method name and bundle keys all come from ProviderKeys.resolve. A
 * missing reply yields code -1, a reply whose status is not 0 yields -2, and otherwise the result
 * holds the string value with code 0.
 */
package com.tencent.turingfd.sdk.pri_mini;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class ProviderInfoFetcher implements FetchStrategy
{
    @Override
    public void warmUp(Context ctx)
    {
    }

    @Override
    public ProviderResult fetch(Context ctx)
    {
        Bundle out = null;
        int sdk = Build.VERSION.SDK_INT;
        Uri uri = Uri.parse(
                ProviderKeys.resolve(ProviderKeys.AUTHORITY_KEY)
        );

        String method = ProviderKeys.resolve(ProviderKeys.METHOD_KEY);

        // From API 17 a client is acquired so it can be freed explicitly; older releases call
        // through the resolver directly.
        if (sdk >= 17)
        {
            ContentProviderClient cpc = ctx.getContentResolver().acquireContentProviderClient(uri);

            try
            {
                // If no client could be acquired, cpc is null and this throws; the catch then
                // leaves out null.
                out = cpc.call(method, null, null);
            }
            catch (Throwable t)
            {
                // a failed call leaves out null and is reported as -1
            }
            finally
            {
                if (cpc != null)
                {
                    // ContentProviderClient.close() exists only from API 24, so older releases use
                    // release().
                    if (sdk >= 24)
                    {
                        cpc.close();
                    }
                    else
                    {
                        cpc.release();
                    }
                }
            }
        }
        else
        {
            out = ctx.getContentResolver().call(uri, method, null, null);
        }

        if (out == null)
        {
            return ProviderResult.error(-1);
        }

        // A missing status key reads as the default -1, which also fails this check and returns
        // -2.
        if (out.getInt(ProviderKeys.resolve(ProviderKeys.CODE_KEY), -1) != 0)
        {
            return ProviderResult.error(-2);
        }

        return new ProviderResult(
                out.getString(
                        ProviderKeys.resolve(ProviderKeys.VALUE_KEY)
                ),
                0
        );
    }
}
