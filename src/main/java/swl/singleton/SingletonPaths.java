package swl.singleton;

import android.content.Context;

import java.io.File;

public class SingletonPaths 
{
	
	//Cuida de qual caminho vai ser utilizado para a criação do banco de dados
	
	public static String getCaminhoBancoDados(Context contextoAplicativo, String nomeBancoDados)
	{
		//Verifica se o caminho do sdcard não existe
		File pathSDCard = new File("/mnt/sdcard/");
		// Uses /mnt/sdcard only when it exists, is a directory and is writable. Otherwise the file
		// goes under the app's private files directory.
		if (!pathSDCard.exists() || !pathSDCard.isDirectory() || !pathSDCard.canWrite())
			return contextoAplicativo.getFilesDir().getAbsolutePath() + "/" + nomeBancoDados; 
		else
			return pathSDCard.getAbsolutePath() + "/" + nomeBancoDados;
	}

}
