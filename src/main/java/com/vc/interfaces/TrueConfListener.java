package com.vc.interfaces;

import com.vc.data.enums.tUserPresStatus;

/**
 * Only groups the callback interfaces below by event kind: chat, server connection, login,
 * conference and user status. It declares no methods of its own, so implementers pick the nested
 * interfaces they need.
 */
public interface TrueConfListener {

    /**
     * Обработчик событий чата.
     */
    interface ChatEventsCallback {
        /**
         * user2user message
         */
        void onChatMessageReceived(String senderId, String senderName, String message, String nick);
    }

    /**
     * Обработчик событий связи с сервером
     */
    interface ServerStatusEventsCallback {
        /**
         * Вызывается при изменении состояния связи с сервером
         */
        void onServerStateChanged();

        /**
         * Вызывается при обновлении сведений по серверу
         */
        void onServerStatus(boolean status, String serverName, int port);
    }

    /**
     * Обработчик событий логина
     */
    interface LoginEventsCallback {
        /**
         * Результат логина
         */
        void onLogin(boolean status, String message);

        /**
         * Counterpart of onLogin. It receives no status or message.
         */
        void onLogout();
    }


    /**
     * Обработчик событий конференции. Позволяет реагировать на приглашение/принятие-отклонение, старт-завершение конференции
     */
    interface ConferenceEventsCallback {
        /**
         * Пришло приглашение на конфу.
         *
         * @param senderId  - id отправителя приглашения
         * @param senderName - имя отправителя приглашения
         */
        void onInvite(String senderId, String senderName);

        /**
         * Оппонент принял конфу
         * @param senderId - id оппонента
         * @param senderName - имя оппонента
         */
        void onAccept(String senderId, String senderName);

        /**
         * Оппонент отклонил вызов
         * {@link #onAccept(String, String)}
         */
        void onReject(String senderId, String senderName);

        /**
         * Вызов отклонён по таймауту.
         * {@link #onReject(String, String)}
         */
        void onRejectTimeout(String senderId, String senderName);

        /**
         * Пришло событие старта конференции
         */
        void onConferenceStart();

        /**
         * Пришло событие завершения конференции
         */
        void onConferenceEnd();

    }

    /**
     * Обработчик событий пользователей
     */
    interface UserStatusEventsCallback {
        /**
         * Обновление состояний пользователей
         *
         * @param senderId - id пользователя
         * @param status - статус пользователя
         */
        void onUserStatusUpdate(String senderId, tUserPresStatus status);
    }

}
