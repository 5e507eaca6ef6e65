// Stand-in for com.google.android.gms.tasks.Task (Google Play services' async result), as returned by
// the FirebaseMessaging stand-in: an already finished result. addOnSuccessListener calls the listener
// at once, on the calling thread, when it succeeded, and never when it failed.
package com.google.android.gms.tasks;

public class Task<TResult>
{
    private final TResult resultado;
    private final Exception erro;

    private Task(TResult resultado, Exception erro)
    {
        this.resultado = resultado;
        this.erro = erro;
    }

    public static <T> Task<T> sucesso(T resultado)
    {
        return new Task<T>(resultado, null);
    }

    public static <T> Task<T> falha(Exception erro)
    {
        return new Task<T>(null, erro);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
    {
        if (erro == null)
            listener.onSuccess(resultado);
        return this;
    }
}
