package pl.com.galnolix.pcm72.pcmrepl;

/**
 * Tryb wymiany danych.
 */
enum ExchangeMode
{
    /**
     * Its name() is sent to the server as the Mode setting.
     */
    Brak
}
