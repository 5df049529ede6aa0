package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TConversacion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TConversacionDAO extends JpaRepository<TConversacion, Long> {

    /**
     * Newest conversations come first.
     */
    List<TConversacion> findByUsuarioIdOrderByFechaInicioDesc(String usuarioId);

    /**
     * Expects a single row; more than one conversation with the same conversationId makes the
     * query throw.
     */
    @Query("SELECT c from  TConversacion c where c.conversationId = :conversationId")
    TConversacion findByConversationId(String conversationId);
    /**
     * Obtiene el nombre del archivo de grabación asociado a una conversación específica.
     *
     * @param idConversacion ID de la conversación.
     * @return Nombre del archivo, o null si no se encuentra el registro.
     */
    @Query("SELECT t.recording FROM TConversacion t WHERE t.id = :idConversacion")
    String findArchivoByConversacion(@Param("idConversacion") Long idConversacion);

    /**
     * Matches only rows whose flag is false; rows with a null flag are not returned.
     */
    List<TConversacion> findByStatusSumaryFalse();

    /**
     * Matches only rows whose flag is false; rows with a null flag are not returned.
     */
    List<TConversacion> findByStatusPromiseFalse();

}
