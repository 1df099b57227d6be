package com.vc.interfaces;

/**
 * Интерфейс для всех менеджеров
 */
public interface IManagers {
    /**
     * Настраивает менеджер
     */
    void configureManager();

    /**
     * Работает ли
     * @return true - работает false не работает
     */
    boolean isRunning();

    /**
     * Запускает менеджер
     */
    void startManager();

    /**
     * Стопает менеджер
     */
    void stopManager();
}
