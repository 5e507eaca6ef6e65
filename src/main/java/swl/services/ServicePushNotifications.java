package swl.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import swl.models.TConfig;

public class ServicePushNotifications
{
	/**
	 * Stores the device's push token in config (tokenFirebase), for FrmPrincipal to send on. Any
	 * failure only leaves the stored token as it was: it must not stop the screen from opening.
	 */
	public void registrarTokenNaConfiguracao(final Context contexto, final SQLiteDatabase conn)
	{
		try
		{
			FirebaseApp.initializeApp(contexto);

			FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>()
			{
				@Override
				public void onSuccess(String token)
				{
					try
					{
						TConfig config = new TConfig();
						config.Carregar();

						config.setTokenFirebase(token);

						config.SalvaConfiguracao(contexto, conn);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
