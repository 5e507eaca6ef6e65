package swl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the stand-in servers on 127.0.0.1, then the launcher as a first
 * start on a device runs it. Prints the texts of the screen it shows and writes a PNG of it under
 * target/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(StartApp.Executor.class)
public class StartApp extends SwlTeste {

	/**
	 * Robolectric draws for real only with its native graphics, which exist for x86-64 alone; on
	 * other machines the PNG holds the legacy (blank) drawing.
	 */
	public static class Executor extends RobolectricTestRunner {
		static {
			System.setProperty("robolectric.graphicsMode", System.getProperty("os.arch").matches("amd64|x86_64") ? "NATIVE" : "LEGACY");
		}

		public Executor(Class<?> classe) throws InitializationError {
			super(classe);
		}
	}

	@Test
	public void iniciar() throws Exception {
		System.out.println("Servidores substitutos (ERP e fornecedor) em http://127.0.0.1:" + servidor.getPort() + "/swl/api/");
		abrirLogin();
		View tela = login.getWindow().getDecorView();
		tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		tela.layout(0, 0, 480, 800);
		System.out.println("Tela: " + login.getClass().getSimpleName());
		imprimirTextos(tela);
		Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		File png = new File("target/SEIActivity.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Imagem da tela: " + png.getAbsolutePath());
	}

	private static void imprimirTextos(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod))
			System.out.println("  " + ((TextView) v).getText());
		else if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null)
			System.out.println("  [" + ((Spinner) v).getSelectedItem() + "]");
		if (v instanceof ViewGroup && !(v instanceof Spinner))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				imprimirTextos(((ViewGroup) v).getChildAt(i));
	}
}
